/*
 * Builds once, at class load, a table mapping each DirType ordinal to 1 through 8 in order SRC,
 * CLASSES, TMP, DOC, RES, TEST, BIN, HELP.
 */
package unnamed;

import solsavo.tool.DirType;

class DirTypeOrdinalMap {
   /**
    * Sized by the enum's constant count; unmapped ordinals read 0.
    */
   static final int[] dirTypeIndex = new int[DirType.values().length];

   static {
      // A constant missing at run time throws NoSuchFieldError, which is skipped so the rest still
      // load.
      try {
         dirTypeIndex[DirType.SRC.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         dirTypeIndex[DirType.CLASSES.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         dirTypeIndex[DirType.TMP.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         dirTypeIndex[DirType.DOC.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         dirTypeIndex[DirType.RES.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         dirTypeIndex[DirType.TEST.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         dirTypeIndex[DirType.BIN.ordinal()] = 7;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         dirTypeIndex[DirType.HELP.ordinal()] = 8;
      } catch (NoSuchFieldError ignored) {
      }
   }
}
