/*
 * Holds one province read from the bundled city JSON: its name and its cities, each city with a
 * name and a list of district names.
 */
package com.elsanix.honourfamily.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 省（assets/ChineseCities.json，Gson 解析）
 */
public class CityInfo {

    private String name;
    /**
     * Starts empty, so a province without a city key still yields a list; a setter or an explicit
     * JSON null can still make it null.
     */
    private List<CityBean> city = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /**
     * 市与其下的区
     */
    public static class CityBean {

        private String name;
        private List<String> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
