/*
 * Models one node of a menu tree: server fields kept as strings, a children list of the same type
 * for nesting, a target list of TargetBean entries, and menu state fields with fixed starting
 * values. The one derived value is the type. getType parses the stored string into an int, falling
 * back to 0, and getXtype hands that int to XTypeUtil.getxType, so both read the same parsed
 * number. All other methods only get or set a field. The node, its children and its targets are
 * all Serializable, so a whole subtree can go through Java serialization.
 */
package com.tortatix.component_manage.bean;

import com.tortatix.component_manage.tool.XTypeUtil;

import java.io.Serializable;
import java.util.List;

public class MenuHotExpandBean implements Serializable {

    private String addtime;
    private String name;
    private String listorder;
    private String id;
    /**
     * uuId and id are separate fields with their own accessors, and neither is derived from the
     * other.
     */
    private String uuId;
    private String time;
    private String description;
    private String type;
    private String updatetime;
    private List<TargetBean> target;
    /**
     * Child nodes of this same class. The field stays null until setChildren is called, and
     * getChildren returns the list itself, so edits to that list change this tree.
     */
    private List<MenuHotExpandBean> children;
    private String parentid;
    private String nameA;
    private String isDetail;
    private String isaddmarker;
    private String dataId;
    private String imagepath;
    private String areacode;
    /**
     * Stored as given; this class computes no digest and does not compare it with filePath.
     */
    private String filemd5;
    private String downloadurl;
    private String filePath;

    /**
     * Menu state starts open, unselected, hidden and not added, and these values hold until a
     * setter changes them.
     */
    private boolean menuIsOpen = true;
    private boolean menuIsSelect = false;
    private boolean menuIsShow = false;
    /**
     * Alpha starts at 100, and setMenuAlpha stores any int without a range check.
     */
    private int menuAlpha = 100;
    private int menuIndex;
    private String menuXid;
    private boolean menuIsAdd = false;
    private String datapath;
    /**
     * Kept as a single string that this class never parses.
     */
    private String childMsTabDatainfo;//存储动态数据

    /**
     * Calls getType on every call, so a type string that fails to parse reaches XTypeUtil.getxType
     * as 0, and nothing is cached here.
     */
    public XTypeUtil.XTypeBean getXtype() {
        return XTypeUtil.getxType(getType());
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    public String getMenuXid() {
        return menuXid;
    }

    public void setMenuXid(String menuXid) {
        this.menuXid = menuXid;
    }


    public boolean isMenuIsOpen() {
        return menuIsOpen;
    }

    public void setMenuIsOpen(boolean menuIsOpen) {
        this.menuIsOpen = menuIsOpen;
    }

    public boolean isMenuIsSelect() {
        return menuIsSelect;
    }

    public void setMenuIsSelect(boolean menuIsSelect) {
        this.menuIsSelect = menuIsSelect;
    }

    public boolean isMenuIsShow() {
        return menuIsShow;
    }

    public void setMenuIsShow(boolean menuIsShow) {
        this.menuIsShow = menuIsShow;
    }

    public int getMenuAlpha() {
        return menuAlpha;
    }

    public void setMenuAlpha(int menuAlpha) {
        this.menuAlpha = menuAlpha;
    }

    public boolean isMenuIsAdd() {
        return menuIsAdd;
    }

    public void setMenuIsAdd(boolean menuIsAdd) {
        this.menuIsAdd = menuIsAdd;
    }

    public String getDatapath() {
        return datapath;
    }

    public void setDatapath(String datapath) {
        this.datapath = datapath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getChildMsTabDatainfo() {
        return childMsTabDatainfo;
    }

    public void setChildMsTabDatainfo(String childMsTabDatainfo) {
        this.childMsTabDatainfo = childMsTabDatainfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    /**
     * Parses the stored string on every call. "12" gives 12. A null, an empty string, " 5" with
     * its leading space, "abc" or a number beyond int range throws inside Integer.valueOf, prints
     * a stack trace and gives 0. Callers cannot tell a stored "0" from a failed parse.
     */
    public int getType() {
        try {
            // Integer.valueOf returns an Integer, which is unboxed to the int return type.
            return Integer.valueOf(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores the raw string unchanged; parsing happens only later in getType, so bad input is not
     * rejected here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getIsDetail() {
        return isDetail;
    }

    public void setIsDetail(String isDetail) {
        this.isDetail = isDetail;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getNameA() {
        return nameA;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getListorder() {
        return listorder;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsaddmarker() {
        return isaddmarker;
    }

    public void setIsaddmarker(String isaddmarker) {
        this.isaddmarker = isaddmarker;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Returns the stored target list itself, not a copy.
     */
    public List<TargetBean> getTarget() {
        return target;
    }

    public void setTarget(List<TargetBean> target) {
        this.target = target;
    }

    public List<MenuHotExpandBean> getChildren() {
        return children;
    }

    public void setChildren(List<MenuHotExpandBean> children) {
        this.children = children;
    }

    /**
     * One target entry attached to a menu node. Its id is an int, unlike the string id of the
     * node, and all its other fields are strings with plain accessors.
     */
    public static class TargetBean implements Serializable {

        private int id;
        private String dataId;
        private String areacode;
        private String year;
        private String title;
        private String areaname;
        private String name;
        private String label;
        private String cityTarget;

        public int getId() {
            return id;
        }

        /**
         * Takes a plain int, so a target whose id is never set keeps the default 0.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public String getAreacode() {
            return areacode;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getCityTarget() {
            return cityTarget;
        }

        public void setCityTarget(String cityTarget) {
            this.cityTarget = cityTarget;
        }
    }
}
