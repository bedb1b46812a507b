/*
 * Groups, by page or part, the string keys under which the data maps handed to pages, components
 * and events hold their values. Keys are plain strings, so two groups can share one, such as
 * "billing_address" in ADDRESS_BOOK and REVIEW_ORDER, and in a single map they name the same entry
 * whichever group is used.
 */
package com.obvofen.core.sdk.event.key;

/**
 * Keys of the data maps that pages, components and events pass on.
 */
public class KeyData {

    /**
     * Keys for an activity result passed on in a map: the intent, the request and result codes,
     * and BACK_ACTION.
     */
    public static class ACTIVITY {
        public static final String BACK_ACTION = "back_action";
        public static final String INTENT = "intent";
        public static final String REQUEST_CODE = "request_code";
        public static final String RESULT_CODE = "result_code";
    }

    public static class SIMI_BLOCK {
        public static final String VIEW = "view";
        public static final String COLLECTION = "collection";
    }

    /**
     * COMPONENT is where Manager puts the part it creates and where a listener leaves a
     * replacement; PATH travels with it when a data map is passed to createComponent.
     */
    public static class SIMI_COMPONENT {
        public static final String COMPONENT = "component";
        public static final String PATH = "path";
    }

    /**
     * FRAGMENT is where PageManager puts the SimiEventFragmentEntity through which a listener
     * swaps the page.
     */
    public static class SIMI_FRAGMENT {
        public static final String FRAGMENT = "fragment";
        public static final String SCREEN_NAME = "screen_name";
    }

    public static class SLIDE_MENU {
        public static final String LIST_ITEMS = "list_items";
    }

    public static class CATEGORY {
        public static final String CATEGORY_ID = "category_id";
        public static final String CATEGORY_NAME = "category_name";
    }

    /**
     * TYPE pairs with ValueData.CATEGORY_DETAIL.CATE.
     */
    public static class CATEGORY_DETAIL {
        public static final String CATE_ID = "cate_id";
        public static final String CATE_NAME = "cate_name";
        public static final String KEY_WORD = "key_word";
        public static final String CUSTOM_URL = "custom_url";
        public static final String TYPE = "type";
    }

    public static class ADDRESS_BOOK {
        public static final String OPEN_FOR = "open_for";
        public static final String ACTION = "action";
        public static final String BILLING_ADDRESS = "billing_address";
        public static final String SHIPPING_ADDRESS = "shipping_address";
    }

    /**
     * OPEN_FOR and ACTION take the ints of ValueData.ADDRESS_BOOK_DETAIL.
     */
    public static class ADDRESS_BOOK_DETAIL {
        public static final String OPEN_FOR = "open_for";
        public static final String ACTION = "action";
        public static final String ADDRESS_FOR_EDIT = "address_for_edit";
    }

    public static class REVIEW_ORDER {
        public static final String PLACE_FOR = "place_for";
        public static final String BILLING_ADDRESS = "billing_address";
        public static final String SHIPPING_ADDRESS = "shipping_address";
    }

    public static class ORDER_HISTORY_DETAIL {
        public static final String ORDER_ID = "order_id";
    }
}
