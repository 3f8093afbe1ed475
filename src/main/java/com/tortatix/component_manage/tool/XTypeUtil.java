/*
 * Turns an integer service-type code into an XTypeBean. The tens digit picks the category. For
 * Menu, Style and Data, getxType passes the units digit to getScendType, which reads it as three
 * bit flags (4 text, 2 statistics, 1 style) and sets all three flags each time. Html and M720
 * codes leave every flag false.
 */
package com.tortatix.component_manage.tool;

/**
 * Description: 服务类型转换Util
 */
public class XTypeUtil {
    public enum Type {
        Style, Html, Menu, M720, Data, File
    }


    public static XTypeBean getxType(int xTypes) {
        XTypeBean xTypeBean = new XTypeBean();
        try {
            // Integer division takes the tens digit, so 7 gives Menu and 25 gives Style. A tens
            // digit of 5 or more matches no branch, and the bean keeps its defaults: type Style
            // with all flags false.
            if (xTypes / 10 == 0) {
                xTypeBean.type = XTypeUtil.Type.Menu;
                getScendType(xTypeBean, xTypes % 10);
            } else if (xTypes / 10 == 3) {
                xTypeBean.type = Type.Html;
            } else if (xTypes / 10 == 4) {
                xTypeBean.type = Type.M720;
            } else if (xTypes / 10 == 2) {
                xTypeBean.type = XTypeUtil.Type.Style;//树
                getScendType(xTypeBean, xTypes % 10);
            } else if (xTypes / 10 == 1) {
                xTypeBean.type = Type.Data;//列表
                getScendType(xTypeBean, xTypes % 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xTypeBean;
    }

    public static void getScendType(XTypeBean xTypeBean, int xTypes) {
        // Only the lowest three bits are read. For example, 25 % 10 = 5 = 4|1 gives hasText and
        // hasStyle true and hasStatistics false, while 7 sets all three.
        if ((xTypes & 4) != 0) {
            xTypeBean.hasText = true;
        } else {
            xTypeBean.hasText = false;
        }
        if ((xTypes & 2) != 0) {
            xTypeBean.hasStatistics = true;
        } else {
            xTypeBean.hasStatistics = false;
        }
        if ((xTypes & 1) != 0) {
            xTypeBean.hasStyle = true;
        } else {
            xTypeBean.hasStyle = false;
        }
    }


    /**
     * Result holder. The flags are private but still writable from XTypeUtil, so only getScendType
     * sets them. The default type Style is what an unmatched code returns.
     */
    public static class XTypeBean {
        private boolean hasText = false;
        private boolean hasStyle = false;
        private boolean hasStatistics = false;
        public Type type = Type.Style;

        public boolean hasText() {
            return hasText;
        }

        public boolean hasStyle() {
            return hasStyle;
        }

        public boolean hasStatistics() {
            return hasStatistics;
        }
    }
}
