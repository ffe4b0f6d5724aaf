package com.welmenix.sursoft.http.response;

//敏感词汇实体类
public class SensitiveBean {
}
