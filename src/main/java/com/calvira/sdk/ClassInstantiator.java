/*
 * Creates an object from a class name through its no-argument constructor and casts it unchecked
 * to the caller's type. A missing class, or an access or instantiation failure, is logged and
 * yields null.
 */
package com.calvira.sdk;

import com.calvira.sdk.base.log.LogUtil;

public class ClassInstantiator {

    protected <T> T createInstance(String className) {
        try {
            Object instance = Class.forName(className).newInstance();


            // The cast is unchecked, so a type mismatch surfaces at the caller's assignment.
            return (T) instance;
        } catch (ClassNotFoundException e) {
            LogUtil.getInstall().e(e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            LogUtil.getInstall().e(e.getMessage());
            return null;
        } catch (InstantiationException e) {
            LogUtil.getInstall().e(e.getMessage());

            return null;
        }
    }

}
