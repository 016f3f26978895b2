/*
 * Skeleton for menu panels: subclasses supply a content view through getCustomView, which
 * onCreateView places inside a shared frame layout. The hosting activity, if it implements
 * BaseMenuListener, is kept for ok and cancel notices, which mHandler delivers when it receives
 * MENU_OK or MENU_CANCEL along with the concrete subclass. The onAttach here chains to
 * BaseFragment, so the activity may also get BaseFragmentListener notices.
 */
package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordetix.facesnap.R;

public abstract class BaseMenuFragment extends BaseFragment {

    /**
     * Message codes handled by mHandler; any other what value is ignored.
     */
    public static final int MENU_OK = 1;
    public static final int MENU_CANCEL = 2;
    public BaseMenuListener mBaseMenuListener;


    /**
     * Callbacks to the host: ok and cancel identify the menu by its class, and the other three
     * control a progress text display.
     */
    public interface BaseMenuListener {
        void onMenuOk(Class<? extends BaseFragment> fragmentClassName);

        void onMenuCancel(Class<? extends BaseFragment> fragmentClassName);

        void hideProgressText();

        void showProgressText();

        void setProgressText(int name, int value);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseMenuListener) {
            mBaseMenuListener = (BaseMenuListener) activity;
        }
    }

    public abstract View getCustomView(LayoutInflater inflater, ViewGroup container);

    public abstract int getCustomTitle();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_menu, container, false);
        // Swallow clicks so they don't reach views beneath the menu
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayout menuContainer = (LinearLayout) root.findViewById(R.id.base_menu_container);
        // The container is passed as parent so the subclass can inflate with matching layout
        // params; a null return leaves the frame empty.
        View view = getCustomView(inflater, menuContainer);
        if (view != null) {
            menuContainer.addView(view);
        }
        return root;
    }

    /**
     * Built with the default constructor, so messages are handled on the looper of the thread that
     * creates the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MENU_OK:
                    // Passes the runtime subclass, such as BlurFragment, so the listener can tell
                    // which menu finished.
                    mBaseMenuListener.onMenuOk(BaseMenuFragment.this.getClass());
                    break;
                case MENU_CANCEL:
                    mBaseMenuListener.onMenuCancel(BaseMenuFragment.this.getClass());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
