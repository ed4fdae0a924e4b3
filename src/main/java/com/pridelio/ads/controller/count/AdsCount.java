package com.pridelio.ads.controller.count;

/**
 * Count data of a banner request.
 */
public class AdsCount {
}
