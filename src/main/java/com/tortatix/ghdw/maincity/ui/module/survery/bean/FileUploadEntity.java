package com.tortatix.ghdw.maincity.ui.module.survery.bean;

/**
 * Answer to a file upload: the id of the stored file.
 */
public class FileUploadEntity {
    /**
     * Null when the answer has no id; there is no setter.
     */
    private String id;

    public String getId() {
        return id;
    }
}
