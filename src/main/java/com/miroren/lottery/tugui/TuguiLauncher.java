/*
 * Entry point that only constructs a TuguiManager and then returns.
 */
package com.miroren.lottery.tugui;

public class TuguiLauncher {
     public static void main(String[] args){
         new TuguiManager();
    	 
    }
     
 
}
