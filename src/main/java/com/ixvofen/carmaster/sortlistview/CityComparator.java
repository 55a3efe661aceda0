/*
 * Orders cities by their sort letters with "#" entries last: lhs "A" against rhs "#" gives -1, lhs
 * "#" against rhs "B" gives 1, two "#" entries are equal, and any other pair uses
 * String.compareTo.
 */
package com.ixvofen.carmaster.sortlistview;

import com.ixvofen.carmaster.entity.GDCityEntiry;

import java.util.Comparator;

public class CityComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        GDCityEntiry city1 = (GDCityEntiry) o1;
        GDCityEntiry city2 = (GDCityEntiry) o2;
        return compareCities(city1, city2);
    }

    public int compareCities(GDCityEntiry lhs, GDCityEntiry rhs) {
        if (rhs.getSortLetters().equals("#")) { // 右侧为#，不交换
            return lhs.getSortLetters().equals("#") ? 0 : -1;
        } else if (lhs.getSortLetters().equals("#")) { // 左侧为#，交换
            return 1;
        }
        return lhs.getSortLetters().compareTo(rhs.getSortLetters());
    }

}
