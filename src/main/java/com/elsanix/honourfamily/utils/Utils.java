/*
 * Splits a list into consecutive chunks of at most splitSize elements. Null or empty input, or a
 * splitSize below 1, returns null.
 */
package com.elsanix.honourfamily.utils;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * 按照传进来的单个数据结构类型将大数据集分解为多个小的数据集
     *
     * @param dataSrouce 数据的总集合
     * @param splitSize  按照这个大小将原始数据集分组
     * @return
     */
    public static List<List> splitList(List dataSrouce, int splitSize) {
        if (dataSrouce == null || dataSrouce.size() == 0 || splitSize < 1) {
            return null;
        }
        List<List> result = new ArrayList<List>();
        int size = dataSrouce.size();
        // Uses ceiling division: size 10 and splitSize 3 give count 4 and chunks [0,3), [3,6),
        // [6,9) and [9,10).
        int count = (size + splitSize - 1) / splitSize;

        for (int i = 0; i < count; i++) {
            // Chunks are subList views of the source, so a later structural change to the source
            // invalidates them.
            List subList = dataSrouce.subList(i * splitSize, Math.min((i + 1) * splitSize, size));
            result.add(subList);
        }
        return result;
    }
}
