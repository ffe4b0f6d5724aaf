package com.welmenix.sursoft.http.response;

//用户个人信息实体类
public final class UserInfoBean {
}
