/*
 * Wraps the single int returned by an alarm count query. The value is 0 when the no-argument
 * constructor is used, and toString prints it as {value:N}.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class EVOECMQueryAlarmsCountResp {
  public EVOECMQueryAlarmsCountResp(){}

  public EVOECMQueryAlarmsCountResp(int value){
    this.value = value;
  }


   public int value;


   public int getValue(){
      return value;
   }

   public void setValue(int value){
      this.value = value;
   }

                   @Override
        public String toString() {
            return "{" +  "value:" + value +
            "}";
        }

}
