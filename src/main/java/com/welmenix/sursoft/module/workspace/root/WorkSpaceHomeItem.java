/*
 * Describes one workspace tile: its name, its icon source, two school-related ints, and the data
 * that decides what a tap opens, namely functionUrl, type and content. The shorter constructors
 * set verifySchool and type to 0 and functionUrl and content to empty strings, so those getters
 * return non-null values unless a caller passes null. WorkspaceFragment builds every tile with the
 * seven-argument constructor.
 */
package com.welmenix.sursoft.module.workspace.root;

public class WorkSpaceHomeItem {
    private String content;
    public String getContent() {
        return this.content;
    }
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * WorkspaceFragment opens content for type 2 and functionUrl plus a query for any other type.
     */
    private int type;
    public int getType() {
        return this.type;
    }
    public void setType(int value) {
        this.type = value;
    }

    private String itemName;
    /**
     * WorkspaceFragment fills this with the model's getFunctionIcon value.
     */
    private String itemSrouce;
    private int schoolInfoId;
    private int verifySchool;
    private String functionUrl;

    public WorkSpaceHomeItem(String itemName, String itemSrouce, int schoolInfoId){
        this.itemName = itemName;
        this.itemSrouce = itemSrouce;
        this.schoolInfoId = schoolInfoId;
        this.verifySchool = 0;
        this.functionUrl = "";
        this.type = 0;
        this.content = "";
    }

    public WorkSpaceHomeItem(String itemName, String itemSrouce, int schoolInfoId, int verifySchool) {
        this.itemName = itemName;
        this.itemSrouce = itemSrouce;
        this.schoolInfoId = schoolInfoId;
        this.verifySchool = verifySchool;
        this.functionUrl = "";
        this.type = 0;
        this.content = "";
    }
    /**
     * The url argument is stored as functionUrl; nothing here defaults or checks it.
     */
    public WorkSpaceHomeItem(String itemName, String itemSrouce, int schoolInfoId, int verifySchool,String url,int type,String content) {
        this.itemName = itemName;
        this.itemSrouce = itemSrouce;
        this.schoolInfoId = schoolInfoId;
        this.verifySchool = verifySchool;
        this.functionUrl = url;
        this.type = type;
        this.content = content;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public void setFunctionUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }


    public int getVerifySchool() {
        return verifySchool;
    }

    public void setVerifySchool(int verifySchool) {
        this.verifySchool = verifySchool;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSrouce() {
        return itemSrouce;
    }

    public void setItemSrouce(String itemSrouce) {
        this.itemSrouce = itemSrouce;
    }

    public int getSchoolInfoId() {
        return schoolInfoId;
    }

    public void setSchoolInfoId(int schoolInfoId) {
        this.schoolInfoId = schoolInfoId;
    }

}
