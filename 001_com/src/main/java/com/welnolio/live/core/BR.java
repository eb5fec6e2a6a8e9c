/*
 * Maps each data-binding variable or property name to a distinct int id, numbered contiguously
 * from 0 to 82 in ascending character order of the names, so binding code can refer to variables
 * by number instead of by string.
 */
package com.welnolio.live.core;

/**
 * Every member is a static final int compile-time constant, so classes compiled against it copy
 * the numbers into their own code; changing a value takes effect there only after those classes
 * are recompiled.
 */
public class BR {
  /**
   * Id 0 is the one reported when an observable signals that all of its properties changed at
   * once, as ObservableField.set does; listeners compare the incoming fieldId against it to accept
   * such a change.
   */
  public static final int _all = 0;
  public static final int categoryFg = 1;
  /**
   * A binding's setVariable compares its argument against ids like this one and returns false for
   * any id it doesn't declare.
   */
  public static final int categoryItem = 2;
  public static final int channel = 3;
  public static final int channelItem = 4;
  public static final int choCategoryFragment = 5;
  public static final int choChannelFragment = 6;
  public static final int controller = 7;
  public static final int episode = 8;
  public static final int episodeFragment = 9;
  public static final int filterCategoryListItem = 10;
  public static final int filterRecommendInfoListItem = 11;
  public static final int filterRegionListItem = 12;
  public static final int filterResultInfoListItem = 13;
  public static final int filterScoreListItem = 14;
  public static final int filterYearListItem = 15;
  public static final int filteredList = 16;
  public static final int filteredListLayoutManager = 17;
  /**
   * Names are case-sensitive and ordered by character code, which is why fm, fmCategories,
   * fmChannels and fmm each get their own consecutive id.
   */
  public static final int fm = 18;
  public static final int fmCategories = 19;
  public static final int fmChannels = 20;
  public static final int fmm = 21;
  public static final int fragmentManager = 22;
  public static final int guideItem = 23;
  public static final int homeButtonListItem = 24;
  public static final int homeChannel = 25;
  public static final int homeLatestPlayButtonListItem = 26;
  public static final int homeLatestRecommend = 27;
  public static final int homeNav = 28;
  public static final int homeRecommendItem = 29;
  public static final int info = 30;
  public static final int infoEpisodeFragment = 31;
  public static final int infoFragment = 32;
  public static final int item = 33;
  public static final int keyBoardLetterListItem = 34;
  public static final int keyBoardNumberListItem = 35;
  public static final int keyDeleteItem = 36;
  public static final int leftCategoryFragment = 37;
  public static final int leftChannelFragment = 38;
  public static final int listAdapter = 39;
  public static final int listFragment = 40;
  public static final int listFragmentManager = 41;
  public static final int listItem = 42;
  public static final int liveCategoryListItem = 43;
  public static final int liveChannelListItem = 44;
  public static final int menuFragment = 45;
  public static final int menuSpinnerListFragment = 46;
  public static final int myFavroiteButtonListItem = 47;
  public static final int operator = 48;
  public static final int playHistoryButtonListItem = 49;
  public static final int rankingCategoryFragment = 50;
  public static final int rankingCategoryListItem = 51;
  public static final int rankingListFragemnt = 52;
  public static final int rankingListFragment = 53;
  public static final int rankingListItem = 54;
  public static final int rankingNoDataItem = 55;
  public static final int recommend = 56;
  public static final int recommendListFragment = 57;
  public static final int relatedEvent = 58;
  public static final int relatedFragment = 59;
  public static final int relatedItem = 60;
  public static final int sdcardButtonListItem = 61;
  public static final int searchAndFilterBtsListItem = 62;
  public static final int searchHislistItem = 63;
  public static final int searchHotlistItem = 64;
  public static final int searchResListItem = 65;
  public static final int searchResultInfoItem = 66;
  public static final int selectedMovie = 67;
  public static final int sourceListFragment = 68;
  public static final int title = 69;
  public static final int tvAdapter = 70;
  public static final int tvBanner = 71;
  public static final int tvIndicator = 72;
  public static final int tvLayoutManager = 73;
  public static final int tvMenu = 74;
  public static final int tvMenuCheckBox = 75;
  public static final int tvMenuFg = 76;
  public static final int tvMenuSpinner = 77;
  public static final int tvMenuSpinnerItem = 78;
  public static final int tvPlayer = 79;
  public static final int tvPlayerListener = 80;
  public static final int vipLive = 81;
  /**
   * Highest id, so the 83 constants cover exactly the range 0 to 82 with no gaps; a table indexed
   * by id needs 83 slots.
   */
  public static final int visibility = 82;
}
