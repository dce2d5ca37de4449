package com.dropbox.mfsdk.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class BeanUtil {

    /** The bean's fields as a mutable map, name to value. */
    public static Map<String, Object> toMap(Object bean) {
        // The bean makes a round trip through JSON text, so only the fields fastjson writes appear
        // and null fields are left out.
        return JSON.parseObject(JSON.toJSONString(bean));
    }
}
