/*
 * Organization entry that a contrarywind picker can list by name; the constructor sets only id and
 * name, leaving badge and typeName null and both counts 0.
 */
package com.welmenix.sursoft.http.response;

import com.contrarywind.interfaces.IPickerViewData;

public class MyOrgBean implements IPickerViewData {

    private String badge;
    private String name;
    private int activityNumber;
    private String typeName;
    private int peopleNumber;
    private String id;

    /**
     * Declaring this constructor removes the default no-argument one, so new MyOrgBean() does not
     * compile.
     */
    public MyOrgBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getActivityNumber() {
        return activityNumber;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public String getBadge() {
        return badge;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }

}
