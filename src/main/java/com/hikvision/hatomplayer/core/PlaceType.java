/*
 * Lists the fisheye mount places as the ints 0 to 3, allowed for parameters marked @PlaceType,
 * such as placeType in setFishEyeMode.
 */
package com.hikvision.hatomplayer.core;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@PlayerIntDef({PlaceType.FEC_NULL, PlaceType.FEC_PLACE_WALL, PlaceType.FEC_PLACE_FLOOR, PlaceType.FEC_PLACE_CEILING})
@Keep
@Retention(RetentionPolicy.CLASS)
public @interface PlaceType {
  int FEC_NULL = 0;
  int FEC_PLACE_WALL = 1;
  int FEC_PLACE_FLOOR = 2;
  int FEC_PLACE_CEILING = 3;
}
