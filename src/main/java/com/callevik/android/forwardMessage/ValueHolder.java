/*
 * Mutable holder for a boolean flag and an untyped value. Only the value has a getter here.
 */
package com.callevik.android.forwardMessage;

public class ValueHolder {
        boolean flag;
        Object value;

        public Object getValue(){
            return value;
        }
        public void setFlag(boolean flag){
            this.flag = flag;
        }
        public void setValue(Object value){
            this.value = value;
        }
    }
