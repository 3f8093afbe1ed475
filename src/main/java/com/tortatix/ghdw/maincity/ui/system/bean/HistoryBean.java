/*
 * Holds one page of advice entries with its first and last page flags, which the history presenter
 * hands to the view's onLoadMoreFinish after each successful load.
 */
package com.tortatix.ghdw.maincity.ui.system.bean;

import java.util.List;

/**
 * One page of the user's advice history.
 */
public class HistoryBean {
    private List<ListBean> list;
    private boolean isFirstPage;
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public static class ListBean {
        private int id;
        private String suggest;
        private String suggestReply;
        /**
         * Epoch seconds.
         */
        private long addtime;

        public int getId() {
            return id;
        }

        public String getSuggest() {
            return suggest;
        }

        public String getSuggestReply() {
            return suggestReply;
        }

        /**
         * A long in seconds; multiply by 1000 for a millisecond value, so 1600000000 becomes
         * 1600000000000.
         */
        public long getAddtime() {
            return addtime;
        }
    }
}
