/*
 * Lists the fisheye correction modes as the ints 0 to 7. PlayerIntDef names these constants as the
 * only allowed values, so a parameter marked @CorrectType, such as correctType in setFishEyeMode,
 * accepts only these.
 */
package com.hikvision.hatomplayer.core;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@PlayerIntDef({CorrectType.FEC_CORRECT_PTZ, CorrectType.FEC_CORRECT_180, CorrectType.FEC_CORRECT_360, CorrectType.FEC_CORRECT_LAT, CorrectType.FEC_CORRECT_SEM, CorrectType.FEC_CORRECT_CYC, CorrectType.FEC_CORRECT_PLA, CorrectType.FEC_CORRECT_CYC_SPL})
@Keep
@Retention(RetentionPolicy.CLASS)
public @interface CorrectType {
  int FEC_CORRECT_PTZ = 0;
  int FEC_CORRECT_180 = 1;
  int FEC_CORRECT_360 = 2;
  int FEC_CORRECT_LAT = 3;
  int FEC_CORRECT_SEM = 4;
  int FEC_CORRECT_CYC = 5;
  int FEC_CORRECT_PLA = 6;
  int FEC_CORRECT_CYC_SPL = 7;
}
