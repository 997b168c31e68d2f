package com.ralrizo.jd2b.bean.home;

import com.ralrizo.jd2b.bean.ProductListObject;

/**
 * A recommended product on the home page.
 */
public class Recommendation extends ProductListObject {
}
