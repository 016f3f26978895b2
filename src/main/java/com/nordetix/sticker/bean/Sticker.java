package com.nordetix.sticker.bean;

/**
 * A sticker placed in the editor.
 */
public class Sticker {
}
