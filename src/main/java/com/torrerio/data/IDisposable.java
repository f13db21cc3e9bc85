package com.torrerio.data;

/**
 * An object that frees what it holds when it is disposed.
 */
public interface IDisposable {
	void dispose();
}
