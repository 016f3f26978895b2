/*
 * Empty marker type passed through RequestCallback; WatermarkGalleryRequest always passes null for
 * it.
 */
package com.nordetix.facesnap.net;

public interface BaseInterface {

}
