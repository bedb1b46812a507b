/*
 * Constants stored under the same-named groups of KeyData; a page compares the value it finds
 * under a key against them.
 */
package com.obvofen.core.sdk.event.key;

/**
 * Values that go with the keys of KeyData.
 */
public class ValueData {

    public static class CATEGORY_DETAIL {
        public static final String CATE = "cate";
    }

    /**
     * Each code is distinct, 1 to 5.
     */
    public static class ADDRESS_BOOK_DETAIL {
        public static final int OPEN_FOR_CUSTOMER = 1;
        public static final int ACTION_EDIT = 2;
        public static final int EDIT_FOR_GUEST = 3;
        public static final int EDIT_FOR_NEW_CUSTOMER = 4;
        public static final int NEW_FOR_GUEST = 5;
    }

    public static class REVIEW_ORDER {
        public static final int PLACE_FOR_EXISTING_CUSTOMER = 1;
    }
}
