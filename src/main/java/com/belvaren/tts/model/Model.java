/*
 * Base model that fetches an InfoResolver through InfoResolver.getInstance and keeps it for
 * subclasses.
 */
package com.belvaren.tts.model;

import android.content.Context;

import com.belvaren.tts.provider.InfoResolver;

public class Model {
	protected InfoResolver resolver;
	
	public Model(Context context){
		resolver=InfoResolver.getInstance(context);
	}
	
}
