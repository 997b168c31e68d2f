package com.ralrizo.jd2b.bean.home;

import com.ralrizo.jd2b.bean.ProductListObject;

/**
 * A product in a home-page category section.
 */
public class ClassifyObject extends ProductListObject {
}
