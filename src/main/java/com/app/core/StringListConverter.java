package com.app.core;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Keeps a List<String> (the download's request headers) in one TEXT column as a JSON array.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JSON.parseArray(databaseValue, String.class);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
