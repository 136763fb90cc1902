/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.gartadex.excel.beans;

 public class   VideoTopBean {
 }
