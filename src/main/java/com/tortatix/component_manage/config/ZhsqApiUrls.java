package com.tortatix.component_manage.config;

/**
 * 接口地址
 */
public class ZhsqApiUrls {
    /**
     * Retrofit的基础地址（相对路径的接口，如上传文件）
     */
    public static String BASE_URL = "http://api.example/";
    /**
     * 样式地址前缀，后接datapath
     */
    public static String MAP_URL = "http://map-server.example/styles/";
    /**
     * 专题文件校验下载，位于 http://files.example/zhsq_business/ 下，参数md5和path；文件未变化时返回304
     */
    public static String FILECHECK_URL = "app/fileCheck.do";
}
