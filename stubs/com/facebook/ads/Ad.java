/*
 * Stand-in for Facebook Audience Network's Ad (com.facebook.ads, 5.x API): ads can't be served
 * here. Every ad it makes gets no fill.
 */
package com.facebook.ads;

public interface Ad {

    void destroy();
}
