/*
 * Java side of native methods in the library EcgAnalysis; every method is implemented natively.
 */
package com.yixia.ecganalysis;

public class EcgAnalysis {
	
	static {
		// Runs once when the class is initialised; an UnsatisfiedLinkError is thrown if the
		// library cannot be loaded.
		System.loadLibrary("EcgAnalysis");
    }
	public native void EcgAnalysisInit(int nFs,int nNumLead,int nAdRes);
	public native int[] EcgFilterMain(int[] src,int nLen);
	public native int[][] EcgAnalysisMain(int[] arrout,int nLen);
	public native AnalysisResult EcgAnalysisMain2(int[] arrout,int nLen);
	public native void Finish();
}
