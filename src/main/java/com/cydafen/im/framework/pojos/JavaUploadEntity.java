/*
 * Upload response shape: a numeric status plus a body holding the file URL.
 */
package com.cydafen.im.framework.pojos;

public class JavaUploadEntity {
    public class Data {
        public String fileUrl;
    }

    public Data bodys;
    public int status;
}
