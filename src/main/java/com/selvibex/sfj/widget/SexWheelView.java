/*
 * Declares only the callback that receives a chosen sex string.
 */
package com.selvibex.sfj.widget;

/**
 * 性别选择
 */
public class SexWheelView {

    public interface SexListener {
        void onChange(String sex);
    }
}
