/*
 * Plain mutable holder for twelve int values. Each value is a public field that also has a getter
 * and setter. EcgAnalysis.EcgAnalysisMain2 is declared to return this type.
 */
package com.yixia.ecganalysis;

public class AnalysisResult {
	/**
	 * Fields are public, so they can be read or written directly without going through the
	 * setters. The setters do no checking, so any int, negatives included, is kept as given.
	 */
	public int hr;
	public int qt;
	public int qrs;
	public int rri;
	public int st;
	public int rh;
	public int NCnt;
	/**
	 * Like every field here, these counts start at 0 until something sets them.
	 */
	public int VCnt;
	public int ACnt;
	public int PCnt;
	public int QCnt;
	public int arrnum;
	public int getHr() {
		return hr;
	}
	public void setHr(int hr) {
		this.hr = hr;
	}
	public int getQt() {
		return qt;
	}
	public void setQt(int qt) {
		this.qt = qt;
	}
	public int getQrs() {
		return qrs;
	}
	public void setQrs(int qrs) {
		this.qrs = qrs;
	}
	public int getRri() {
		return rri;
	}
	public void setRri(int rri) {
		this.rri = rri;
	}
	public int getSt() {
		return st;
	}
	public void setSt(int st) {
		this.st = st;
	}
	public int getRh() {
		return rh;
	}
	public void setRh(int rh) {
		this.rh = rh;
	}
	public int getNCnt() {
		return NCnt;
	}
	/**
	 * The parameter starts lower-case and the field upper-case, so the assignment needs no "this"
	 * qualifier.
	 */
	public void setNCnt(int nCnt) {
		NCnt = nCnt;
	}
	public int getVCnt() {
		return VCnt;
	}
	public void setVCnt(int vCnt) {
		VCnt = vCnt;
	}
	public int getACnt() {
		return ACnt;
	}
	public void setACnt(int aCnt) {
		ACnt = aCnt;
	}
	public int getPCnt() {
		return PCnt;
	}
	public void setPCnt(int pCnt) {
		PCnt = pCnt;
	}
	public int getQCnt() {
		return QCnt;
	}
	public void setQCnt(int qCnt) {
		QCnt = qCnt;
	}
	public int getArrnum() {
		return arrnum;
	}
	public void setArrnum(int arrnum) {
		this.arrnum = arrnum;
	}
	@Override
	public String toString() {
		// Lists every field in declaration order; a fresh instance prints all zeros.
		return "AnalysisResult [hr=" + hr + ", qt=" + qt + ", qrs=" + qrs
				+ ", rri=" + rri + ", st=" + st + ", rh=" + rh + ", NCnt="
				+ NCnt + ", VCnt=" + VCnt + ", ACnt=" + ACnt + ", PCnt="
				+ PCnt + ", QCnt=" + QCnt + ", arrnum=" + arrnum + "]";
	}
	
}
