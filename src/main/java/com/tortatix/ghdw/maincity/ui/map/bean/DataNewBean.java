/*
 * Models one node of a tree of data entries. Each node can hold child nodes of the same type and a
 * list of MsTabDatainfoListBean items, and both classes carry plain data fields alongside display
 * state such as alpha, selection flags and item type. The integer constants name the kinds an
 * itemType can take. Both classes implement Serializable, so a whole tree can be written with Java
 * serialization as long as the list instances it holds are serializable too.
 */
package com.tortatix.ghdw.maincity.ui.map.bean;

import java.io.Serializable;
import java.util.List;

public class DataNewBean implements Serializable {

    /**
     * The values run from -1 to 5, each distinct, so itemType can be switched on directly; TITLE
     * is the only negative one.
     */
    public static final int TITLE = -1;
    public static final int NONE = 0;
    public static final int STYLE = 1;
    public static final int FILE = 2;
    public static final int MENU = 3;
    public static final int M720 = 4;
    public static final int URL = 5;

    /**
     * Starts at 0, so a node whose type is never set reads as NONE.
     */
    private int itemType = 0;
    private String dpId;
    private String dpParentid;
    private String dpName;
    private String dpAreacode;
    private String dpImagePath;
    /**
     * Held as text: if nodes are ordered by comparing these strings, "10" comes before "9", so
     * numeric order needs the value parsed first.
     */
    private String dpListorder;
    private String dpAddtime;
    private String dpType;
    private String sysId;
    private String dpAreaName;
    private boolean isShowAlpha;
    /**
     * Defaults to 100, while the nested item's alpha defaults to 0, so a freshly built node
     * reports getAlpha() 100 and a freshly built item reports 0. Nothing here limits the value to
     * a range.
     */
    private int alpha = 100;
    private boolean styleSelect;
    private boolean leaf;
    /**
     * The explicit false matches the Java default, and selected, styleSelect and isShowAlpha are
     * separate flags that this class never links.
     */
    private boolean selected = false;


    /**
     * leaf is set on its own, so a node marked as a leaf may still hold a non-null children list,
     * since nothing here ties the two together.
     */
    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isShowAlpha() {
        return isShowAlpha;
    }

    /**
     * The field is named isShowAlpha while the accessor pair is isShowAlpha and setShowAlpha, so
     * bean-style tools see the property as showAlpha.
     */
    public void setShowAlpha(boolean showAlpha) {
        isShowAlpha = showAlpha;
    }

    public boolean isStyleSelect() {
        return styleSelect;
    }

    public void setStyleSelect(boolean styleSelect) {
        this.styleSelect = styleSelect;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpParentid() {
        return dpParentid;
    }

    public void setDpParentid(String dpParentid) {
        this.dpParentid = dpParentid;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getDpAreacode() {
        return dpAreacode;
    }

    public void setDpAreacode(String dpAreacode) {
        this.dpAreacode = dpAreacode;
    }

    public String getDpImagePath() {
        return dpImagePath;
    }

    public void setDpImagePath(String dpImagePath) {
        this.dpImagePath = dpImagePath;
    }

    public String getDpListorder() {
        return dpListorder;
    }

    public void setDpListorder(String dpListorder) {
        this.dpListorder = dpListorder;
    }

    public String getDpAddtime() {
        return dpAddtime;
    }

    public void setDpAddtime(String dpAddtime) {
        this.dpAddtime = dpAddtime;
    }

    public String getDpType() {
        return dpType;
    }

    public void setDpType(String dpType) {
        this.dpType = dpType;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getDpAreaName() {
        return dpAreaName;
    }

    public void setDpAreaName(String dpAreaName) {
        this.dpAreaName = dpAreaName;
    }

    /**
     * Data items of this node; the field stays null until set, and the getter returns the live
     * list, so callers that change it change the node.
     */
    private List<MsTabDatainfoListBean> msTabDatainfoList;
    /**
     * Child nodes of the same type, which makes the structure recursive with no depth limit here;
     * a recursive walk must check for null before iterating.
     */
    private List<DataNewBean> children;

    public List<MsTabDatainfoListBean> getMsTabDatainfoList() {
        return msTabDatainfoList;
    }

    public void setMsTabDatainfoList(List<MsTabDatainfoListBean> msTabDatainfoList) {
        this.msTabDatainfoList = msTabDatainfoList;
    }

    public List<DataNewBean> getChildren() {
        return children;
    }

    public void setChildren(List<DataNewBean> children) {
        this.children = children;
    }

    /**
     * Entry stored in a node's msTabDatainfoList. It repeats the node's display state (itemType,
     * alpha, show and select flags) with its own defaults and adds file and path fields.
     */
    public static class MsTabDatainfoListBean implements Serializable {

        /**
         * Also 0 by default, the same value as the outer NONE constant.
         */
        private int itemType = 0;

        public boolean isShowAlpha() {
            return isShowAlpha;
        }

        public void setShowAlpha(boolean showAlpha) {
            isShowAlpha = showAlpha;
        }

        public boolean isShowSelect() {
            return isShowSelect;
        }

        public void setShowSelect(boolean showSelect) {
            isShowSelect = showSelect;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        private boolean isShowAlpha;
        private boolean isShowSelect;
        private int alpha;
        /**
         * filePath is separate from datapath, imagepath and downloadurl, and nothing in this class
         * fills one from another.
         */
        private String filePath;
        private boolean isSelect;


        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        private String id;
        private String uuId;
        private String parentid;
        private String dataId;
        private String name;
        private String nameA;
        private String description;
        private String datapath;
        private String time;
        private String type;
        /**
         * addtime, updatetime and listorder are ints here, while the node keeps its add time and
         * list order as Strings, so values moving between the two levels need converting.
         */
        private int addtime;
        private int updatetime;
        private int listorder;
        private String filemd5;
        private String imagepath;
        private String downloadurl;
        private int isaddmarker;
        /**
         * Kept as raw text; this class does not parse it into nested items.
         */
        private String childMsTabDatainfo;
        private String areacode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameA() {
            return nameA;
        }

        public void setNameA(String nameA) {
            this.nameA = nameA;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDatapath() {
            return datapath;
        }

        public void setDatapath(String datapath) {
            this.datapath = datapath;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAddtime() {
            return addtime;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public int getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(int updatetime) {
            this.updatetime = updatetime;
        }

        public int getListorder() {
            return listorder;
        }

        public void setListorder(int listorder) {
            this.listorder = listorder;
        }

        public String getFilemd5() {
            return filemd5;
        }

        public void setFilemd5(String filemd5) {
            this.filemd5 = filemd5;
        }

        public String getImagepath() {
            return imagepath;
        }

        public void setImagepath(String imagepath) {
            this.imagepath = imagepath;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public int getIsaddmarker() {
            return isaddmarker;
        }

        public void setIsaddmarker(int isaddmarker) {
            this.isaddmarker = isaddmarker;
        }

        public String getChildMsTabDatainfo() {
            return childMsTabDatainfo;
        }

        public void setChildMsTabDatainfo(String childMsTabDatainfo) {
            this.childMsTabDatainfo = childMsTabDatainfo;
        }

        public String getAreacode() {
            return areacode;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
