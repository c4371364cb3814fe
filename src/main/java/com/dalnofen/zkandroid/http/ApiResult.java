/*
 * Empty generic base type that BaseObserver receives as each response item.
 */
package com.dalnofen.zkandroid.http;

public abstract class ApiResult<T> {

}
