package lv.scada.aerobia.ui.style;

public enum FontName {
  /**
   * Each constant holds a font file name passed to the typeface lookup in TextViewStyler.
   */
  ROBOTO_BOLD("Roboto-Bold"),
  ROBOTO_LIGHT("Roboto-Light"),
  ROBOTO_MEDIUM("Roboto-Medium"),
  ROBOTO_REGULAR("Roboto-Regular");

  /**
   * Create font name.
   *
   * @param fontName file name of font.
   */
  FontName(String fontName) {
    this.fontName = fontName;
  }

  /**
   * Get file name for font.
   *
   * @return file name.
   */
  public String getFontName() {
    return fontName;
  }

  private String fontName;
}
