/*
 * Holds this activity's persisted data for the J42Data_Activity base. app_writeExternal writes the
 * nested Data object as one serialized object, and app_readExternal reads it back from the same
 * position. Data has no fields, and version is not written by these hooks.
 */
package com.symevex.components.colorselector;

import androidx.annotation.Keep;

import com.symevex.android42.activity.J42Data_Activity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

@Keep
public class MainActivity_DATA extends J42Data_Activity {
	public static final long serialVersionUID = 219002091L;

	@Keep
	public static class Data implements Serializable 
	{
		public static final long serialVersionUID = 2941900920910004L;

	}

	public Data data = new Data();
	public int version = 1;



	@Override
	public int getDebugValue() {
		// Always 0, and setDebugValue ignores its argument.
		return 0;
	}

	@Override
	public void setDebugValue(int value) {
	}



	@Override
	public void app_readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.data = (Data)in.readObject();
	}

	@Override
	public void app_writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(this.data);
	}

}
