/*
 * Acts as a Java proxy in which every accessor, converter and toString forwards to the held
 * StarCoreFactory, passing itself so the factory can act on whatever it has bound to this
 * instance. Binding happens through _InitObject or _WrapObject, and finalize hands the instance to
 * _TermObject. The no-argument constructor sets no factory, so StarCore must be set first, as
 * _Assign does.
 */
package com.calnotro.www.starcore;

public class StarStructClass {
	private long m_Handle;
	private StarCoreFactory StarCore;

	private StarStructClass(StarCoreFactory objStarCore, Object[] Args) {
		StarCore = objStarCore;
		StarCore._InitObject(this, Args);
	}

	/**
	 * Takes the source's factory, so the source must already be bound, then has that factory wrap
	 * the source into this instance.
	 */
	public StarStructClass(StarStructClass objStarObject) {
		StarCore = objStarObject.StarCore;
		StarCore._WrapObject(this, objStarObject);
	}

	public StarStructClass() {
	}

	protected void finalize() {
		StarCore._TermObject(this);
	}

	public java.lang.Integer _GetInt(java.lang.String Index) {
		return StarCore.Common_GetInt(this, Index);
	}

	public java.lang.Boolean _GetBool(java.lang.String Index) {
		return StarCore.Common_GetBool(this, Index);
	}

	public java.lang.Double _GetDouble(java.lang.String Index) {
		return StarCore.Common_GetDouble(this, Index);
	}

	/**
	 * These lowercase-suffixed getters return primitives, unlike the boxed _GetInt, _GetBool and
	 * _GetDouble above.
	 */
	public int _Getint(java.lang.String Index) {
		return StarCore.Common_Getint(this, Index);
	}

	public boolean _Getbool(java.lang.String Index) {
		return StarCore.Common_Getbool(this, Index);
	}

	public double _Getdouble(java.lang.String Index) {
		return StarCore.Common_Getdouble(this, Index);
	}

	public int _Toint(java.lang.Object Object) {
		return StarCore.Common_Toint(this, Object);
	}

	public long _Tolong(java.lang.Object Object) {
		return StarCore.Common_Tolong(this, Object);
	}

	public boolean _Tobool(java.lang.Object Object) {
		return StarCore.Common_Tobool(this, Object);
	}

	public double _Todouble(java.lang.Object Object) {
		return StarCore.Common_Todouble(this, Object);
	}

	public java.lang.String _GetStr(java.lang.String Index) {
		return StarCore.Common_GetStr(this, Index);
	}

	public java.lang.Object _Get(java.lang.String Index) {
		return StarCore.Common_Get(this, Index);
	}

	public void _Set(java.lang.String Index, java.lang.Object Value) {
		StarCore.Common_Set(this, Index, Value);
	}

	public java.lang.String toString() {
		return StarCore.Common_toString(this);
	}

	/**
	 * Gives Value this object's factory before wrapping, so that an unbound Value also works, then
	 * returns Value.
	 */
	public StarStructClass _Assign(StarStructClass Value) {
		Value.StarCore = this.StarCore;
		StarCore._WrapObject(Value, this);
		return Value;
	}
}
