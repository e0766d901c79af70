/*
 * Carries five int values (id, level, position, result and unlock) with plain getters and setters
 * and no checks on their ranges. Both constructors go through defaultValue, so an instance built
 * without arguments holds zero in all five fields until a setter replaces them.
 */
package jp.co.telberex.fivedifferences06.entity;

public class ResultEntity {

	private int mId;
	private int mLevel;
	private int mPosition;
	private int mResult;
	private int unlock;

	
	public int getUnlock() {
		return unlock;
	}

	public void setUnlock(int unlock) {
		this.unlock = unlock;
	}

	public ResultEntity() {
		defaultValue();
	}
	
	/**
	 * Calls defaultValue first, though every field is then overwritten by the arguments.
	 */
	public ResultEntity(int id, int level, int position, int result, int unlock) {
		defaultValue();
		this.mId = id;
		this.mLevel = level;
		this.mPosition = position;
		this.mResult = result;
		this.unlock = unlock;
	}

	/**
	 * Zero is what each field holds until a setter or the five-argument constructor assigns it.
	 */
	public void defaultValue() {
		this.mId = 0;
		this.mLevel = 0;
		this.mPosition = 0;
		this.mResult = 0;
		this.unlock = 0;
	}
	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	public int getResult() {
		return mResult;
	}

	public void setResult(int mResult) {
		this.mResult = mResult;
	}
}
