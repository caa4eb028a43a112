/*
 * Room's EntityInsertAdapter takes the SQL from createQuery, then calls bind to fill the
 * statement's placeholders for each PageConfig it inserts. Positions are 1-based and must line up
 * three ways: in the column list, in the count of question marks, and in the index passed to each
 * bind call. For example, index 9 is the ninth column, ePadding. Whole-number fields go in with
 * bindLong, fractional ones with bindDouble, strings with bindText, and booleans as 1 or 0. A
 * nullable field binds SQL NULL when its getter returns null.
 */
package app.data.slide;

import app.page.model.PageConfig;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

/**
 * Writes PageConfig with INSERT OR REPLACE, its 102 parameters in the column order of the
 * PageConfig table (written for PageConfigRepository, which names it).
 */
public final class PageConfigInsertAdapter extends EntityInsertAdapter<PageConfig> {
  /**
   * The constructor is package-private, so only code in app.data.slide can create this adapter.
   */
  PageConfigInsertAdapter() {
  }

  /**
   * Room builds the insert statement from the string this returns; the values come only from bind.
   */
  @Override
  protected String createQuery() {
    // With OR REPLACE, an insert that would break a uniqueness constraint first deletes the
    // clashing row and then writes the new one, so the old row is overwritten instead of the
    // insert failing. A column added here needs one more ? and a matching bind index; a count
    // mismatch makes the statement fail when it is prepared.
    return "INSERT OR REPLACE INTO `PageConfig` (`id`,`eViewType`,`eSlideIsAutoScroll`,`eSlideType`,`eSlideAnimType`,`eSlideShowIndicator`,`eSlideIndicatorType`,`eDividerType`,`ePadding`,`eMargin`,`eHeaderPadding`,`eHeaderMargin`,`eFgColor`,`eBgColor`,`eBgPic`,`eBgAlpha`,`eRowCount`,`eColumnCount`,`eVisibleItemCount`,`eOrientation`,`eIconWidth`,`eIconHeight`,`eIconRadius`,`eRadius`,`eRatio`,`eShowHeader`,`eShowIcon`,`eShowTitle`,`eShowAllTitle`,`eShowAllCount`,`eShowAllItem`,`eShowHeaderItem`,`eHeaderItemPic`,`eFitType`,`eHasClickState`,`iViewType`,`iRadius`,`iRatio`,`iWidth`,`iHeight`,`iMediaWidth`,`iMediaHeight`,`iMediaRadius`,`iMediaPosition`,`iContentPosition`,`iContentMargin`,`iPadding`,`iMargin`,`iBgColor`,`iBgAlpha`,`iBgPic`,`iShadowType`,`iShadowSize`,`iShadowX`,`iShadowY`,`iShadowColor`,`iShadowAlpha`,`iStrokeSize`,`iStrokeColor`,`iTitleColor`,`iDescColor`,`iDesc2Color`,`iTitleIsBold`,`iTitleSize`,`iDescSize`,`iDesc2Size`,`iTitleIcon`,`iDescIcon`,`iDesc2Icon`,`iShowMedia`,`iShowTypeIcon`,`iShowSource`,`iShowTitle`,`iShowDesc`,`iShowDesc2`,`iShowPrice`,`iShowOff`,`iShowRate`,`iShowBadge`,`iBadgePic`,`iBadgePosition`,`iBadgePercent`,`iBadgeMargin`,`iShowProgress`,`iProgressType`,`iProgressPosition`,`iProgressThickness`,`iProgressPercent`,`iProgressColor`,`iProgressBgColor`,`iProgressMargin`,`iCoord`,`iLockPic`,`iPrerequisitePic`,`iOverPicW`,`iOverPicH`,`iOverPicPosition`,`iIsZoomable`,`iMaxZoom`,`iMinZoom`,`lastChange`,`tabletTypeView`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Each call binds every index from 1 to 102, so no placeholder keeps a value from the previous
   * entity. The order of the calls does not matter, only the index each one uses.
   */
  @Override
  protected void bind(final SQLiteStatement statement, final PageConfig entity) {
    // An int getter widens to long for bindLong without loss, since SQLite stores integers in up
    // to 64 bits.
    statement.bindLong(1, (long) entity.getId());
    statement.bindLong(2, (long) entity.getEViewType());
    // Flags such as eSlideIsAutoScroll come from numeric getters and are stored as they are, so a
    // value other than 0 or 1 is kept unchanged.
    statement.bindLong(3, (long) entity.getESlideIsAutoScroll());
    statement.bindLong(4, (long) entity.getESlideType());
    statement.bindLong(5, (long) entity.getESlideAnimType());
    statement.bindLong(6, (long) entity.getESlideShowIndicator());
    statement.bindLong(7, (long) entity.getESlideIndicatorType());
    statement.bindLong(8, (long) entity.getEDividerType());
    { final String _v = entity.getEPadding(); if (_v == null) statement.bindNull(9); else statement.bindText(9, _v); }
    { final String _v = entity.getEMargin(); if (_v == null) statement.bindNull(10); else statement.bindText(10, _v); }
    { final String _v = entity.getEHeaderPadding(); if (_v == null) statement.bindNull(11); else statement.bindText(11, _v); }
    { final String _v = entity.getEHeaderMargin(); if (_v == null) statement.bindNull(12); else statement.bindText(12, _v); }
    { final String _v = entity.getEFgColor(); if (_v == null) statement.bindNull(13); else statement.bindText(13, _v); }
    { final String _v = entity.getEBgColor(); if (_v == null) statement.bindNull(14); else statement.bindText(14, _v); }
    { final String _v = entity.getEBgPic(); if (_v == null) statement.bindNull(15); else statement.bindText(15, _v); }
    { final Float _v = entity.getEBgAlpha(); if (_v == null) statement.bindNull(16); else statement.bindDouble(16, (double) _v.floatValue()); }
    // Each block just above reads its nullable getter once into _v. A null binds SQL NULL, so a
    // missing string is stored as NULL rather than an empty string. A nullable Float or Integer is
    // unboxed only after that null check.
    statement.bindLong(17, (long) entity.getERowCount());
    statement.bindLong(18, (long) entity.getEColumnCount());
    // bindDouble stores a REAL, so a fractional count such as 2.5 is kept as it is.
    statement.bindDouble(19, (double) entity.getEVisibleItemCount());
    statement.bindLong(20, (long) entity.getEOrientation());
    statement.bindLong(21, (long) entity.getEIconWidth());
    statement.bindLong(22, (long) entity.getEIconHeight());
    { final String _v = entity.getEIconRadius(); if (_v == null) statement.bindNull(23); else statement.bindText(23, _v); }
    { final String _v = entity.getERadius(); if (_v == null) statement.bindNull(24); else statement.bindText(24, _v); }
    // If the getter returns a float, it widens to the double of exactly the same binary value, not
    // to the decimal that was typed: 1.7f is stored as 1.7000000476837158.
    statement.bindDouble(25, (double) entity.getERatio());
    statement.bindLong(26, (long) entity.getEShowHeader());
    statement.bindLong(27, (long) entity.getEShowIcon());
    statement.bindLong(28, (long) entity.getEShowTitle());
    statement.bindLong(29, (long) entity.getEShowAllTitle());
    statement.bindLong(30, (long) entity.getEShowAllCount());
    statement.bindLong(31, (long) entity.getEShowAllItem());
    statement.bindLong(32, (long) entity.getEShowHeaderItem());
    { final String _v = entity.getEHeaderItemPic(); if (_v == null) statement.bindNull(33); else statement.bindText(33, _v); }
    { final Integer _v = entity.getEFitType(); if (_v == null) statement.bindNull(34); else statement.bindLong(34, (long) _v.intValue()); }
    // SQLite has no boolean type, so true is stored as 1 and false as 0, and whatever reads the
    // row must map them back.
    statement.bindLong(35, entity.getEHasClickState() ? 1L : 0L);
    // From index 36 the i-prefixed fields follow, bound by the same rules as the e-prefixed ones
    // above.
    statement.bindLong(36, (long) entity.getIViewType());
    { final String _v = entity.getIRadius(); if (_v == null) statement.bindNull(37); else statement.bindText(37, _v); }
    statement.bindDouble(38, (double) entity.getIRatio());
    statement.bindLong(39, (long) entity.getIWidth());
    statement.bindLong(40, (long) entity.getIHeight());
    statement.bindLong(41, (long) entity.getIMediaWidth());
    statement.bindLong(42, (long) entity.getIMediaHeight());
    { final String _v = entity.getIMediaRadius(); if (_v == null) statement.bindNull(43); else statement.bindText(43, _v); }
    statement.bindLong(44, (long) entity.getIMediaPosition());
    statement.bindLong(45, (long) entity.getIContentPosition());
    { final String _v = entity.getIContentMargin(); if (_v == null) statement.bindNull(46); else statement.bindText(46, _v); }
    { final String _v = entity.getIPadding(); if (_v == null) statement.bindNull(47); else statement.bindText(47, _v); }
    { final String _v = entity.getIMargin(); if (_v == null) statement.bindNull(48); else statement.bindText(48, _v); }
    { final String _v = entity.getIBgColor(); if (_v == null) statement.bindNull(49); else statement.bindText(49, _v); }
    { final Float _v = entity.getIBgAlpha(); if (_v == null) statement.bindNull(50); else statement.bindDouble(50, (double) _v.floatValue()); }
    { final String _v = entity.getIBgPic(); if (_v == null) statement.bindNull(51); else statement.bindText(51, _v); }
    { final Integer _v = entity.getIShadowType(); if (_v == null) statement.bindNull(52); else statement.bindLong(52, (long) _v.intValue()); }
    { final Float _v = entity.getIShadowSize(); if (_v == null) statement.bindNull(53); else statement.bindDouble(53, (double) _v.floatValue()); }
    { final Float _v = entity.getIShadowX(); if (_v == null) statement.bindNull(54); else statement.bindDouble(54, (double) _v.floatValue()); }
    { final Float _v = entity.getIShadowY(); if (_v == null) statement.bindNull(55); else statement.bindDouble(55, (double) _v.floatValue()); }
    { final String _v = entity.getIShadowColor(); if (_v == null) statement.bindNull(56); else statement.bindText(56, _v); }
    // Unlike the shadow blocks just above, iShadowAlpha and iStrokeSize are bound with no null
    // check.
    statement.bindDouble(57, (double) entity.getIShadowAlpha());
    statement.bindDouble(58, (double) entity.getIStrokeSize());
    { final String _v = entity.getIStrokeColor(); if (_v == null) statement.bindNull(59); else statement.bindText(59, _v); }
    { final String _v = entity.getITitleColor(); if (_v == null) statement.bindNull(60); else statement.bindText(60, _v); }
    { final String _v = entity.getIDescColor(); if (_v == null) statement.bindNull(61); else statement.bindText(61, _v); }
    { final String _v = entity.getIDesc2Color(); if (_v == null) statement.bindNull(62); else statement.bindText(62, _v); }
    // iTitleIsBold comes from a numeric getter, unlike the true/false flags at indices 35 and 98,
    // so the stored value is whatever number the getter returns.
    statement.bindLong(63, (long) entity.getITitleIsBold());
    statement.bindDouble(64, (double) entity.getITitleSize());
    statement.bindDouble(65, (double) entity.getIDescSize());
    statement.bindDouble(66, (double) entity.getIDesc2Size());
    { final String _v = entity.getITitleIcon(); if (_v == null) statement.bindNull(67); else statement.bindText(67, _v); }
    { final String _v = entity.getIDescIcon(); if (_v == null) statement.bindNull(68); else statement.bindText(68, _v); }
    { final String _v = entity.getIDesc2Icon(); if (_v == null) statement.bindNull(69); else statement.bindText(69, _v); }
    // The display flags at indices 70 to 79 are numbers, each written to its own column in the
    // order of the column list.
    statement.bindLong(70, (long) entity.getIShowMedia());
    statement.bindLong(71, (long) entity.getIShowTypeIcon());
    statement.bindLong(72, (long) entity.getIShowSource());
    statement.bindLong(73, (long) entity.getIShowTitle());
    statement.bindLong(74, (long) entity.getIShowDesc());
    statement.bindLong(75, (long) entity.getIShowDesc2());
    statement.bindLong(76, (long) entity.getIShowPrice());
    statement.bindLong(77, (long) entity.getIShowOff());
    statement.bindLong(78, (long) entity.getIShowRate());
    statement.bindLong(79, (long) entity.getIShowBadge());
    { final String _v = entity.getIBadgePic(); if (_v == null) statement.bindNull(80); else statement.bindText(80, _v); }
    statement.bindLong(81, (long) entity.getIBadgePosition());
    // iBadgePercent is stored as REAL, and bindDouble keeps any fraction.
    statement.bindDouble(82, (double) entity.getIBadgePercent());
    { final String _v = entity.getIBadgeMargin(); if (_v == null) statement.bindNull(83); else statement.bindText(83, _v); }
    statement.bindLong(84, (long) entity.getIShowProgress());
    statement.bindLong(85, (long) entity.getIProgressType());
    statement.bindLong(86, (long) entity.getIProgressPosition());
    // Like the other fractional fields, iProgressThickness and iProgressPercent are widened to
    // double before they are bound.
    statement.bindDouble(87, (double) entity.getIProgressThickness());
    statement.bindDouble(88, (double) entity.getIProgressPercent());
    { final String _v = entity.getIProgressColor(); if (_v == null) statement.bindNull(89); else statement.bindText(89, _v); }
    { final String _v = entity.getIProgressBgColor(); if (_v == null) statement.bindNull(90); else statement.bindText(90, _v); }
    { final String _v = entity.getIProgressMargin(); if (_v == null) statement.bindNull(91); else statement.bindText(91, _v); }
    { final String _v = entity.getICoord(); if (_v == null) statement.bindNull(92); else statement.bindText(92, _v); }
    { final String _v = entity.getILockPic(); if (_v == null) statement.bindNull(93); else statement.bindText(93, _v); }
    { final String _v = entity.getIPrerequisitePic(); if (_v == null) statement.bindNull(94); else statement.bindText(94, _v); }
    // The overlay size and position fields at indices 95 to 97 are whole numbers bound with
    // bindLong.
    statement.bindLong(95, (long) entity.getIOverPicW());
    statement.bindLong(96, (long) entity.getIOverPicH());
    statement.bindLong(97, (long) entity.getIOverPicPosition());
    // iIsZoomable is a true/false getter and is stored as 1 or 0, like eHasClickState.
    statement.bindLong(98, entity.getIIsZoomable() ? 1L : 0L);
    // iMaxZoom and iMinZoom are written independently, and nothing here compares one with the
    // other.
    statement.bindDouble(99, (double) entity.getIMaxZoom());
    statement.bindDouble(100, (double) entity.getIMinZoom());
    // lastChange is stored as INTEGER; the (long) cast widens an int without loss and leaves a
    // long unchanged.
    statement.bindLong(101, (long) entity.getLastChange());
    // Index 102 is the last placeholder. A new column is appended to the column list, given one
    // more ?, and bound after this line at index 103.
    statement.bindLong(102, (long) entity.getTabletTypeView());
  }
}
