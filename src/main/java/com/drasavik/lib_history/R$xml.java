/*
 * Maps XML resource names to int ids in the same way: literal compile-time constants rising in
 * declaration order, with a private constructor so the class is never instantiated.
 */
package com.drasavik.lib_history;

public final class R$xml {
  public static final int gma_ad_services_config = 2131951617;

  public static final int image_share_filepaths = 2131951618;

  public static final int jz_network_security_config_allow_cleartext = 2131951619;

  /**
   * The ids jump from 2131951619 to 2131951622, leaving 2131951620 and 2131951621 unnamed in this
   * class.
   */
  public static final int provider_paths = 2131951622;

  public static final int standalone_badge = 2131951623;

  public static final int standalone_badge_gravity_bottom_end = 2131951624;

  public static final int standalone_badge_gravity_bottom_start = 2131951625;

  public static final int standalone_badge_gravity_top_start = 2131951626;

  public static final int standalone_badge_offset = 2131951627;

  private R$xml() {}
}
