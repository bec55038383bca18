/*
 * Declares an empty type with no fields, so an instance carries nothing beyond its class.
 */
package com.aldenex.utils.eventmodel;

import com.aldenex.INoProGuard;

public class RewardGoldAdEvent implements INoProGuard {
}
