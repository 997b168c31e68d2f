package com.ralrizo.base.RxBus.annotation;

import com.ralrizo.base.RxBus.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public rx.functions.Action1 field as a subscriber. RxBus.register finds these fields
 * and calls them with every object posted under the same tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Subscriber {

    String tag();

    ThreadMode mode() default ThreadMode.MAIN;
}
