package br.com.teltenex.utils;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Path that survives Java serialization: it records the moveTo and lineTo calls since the last
 * reset and replays them when it is read back.
 */
public class SerializablePath extends Path implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final int MOVE = 0;
	private static final int LINE = 1;

	/** Each entry is { MOVE or LINE, x, y }. */
	private ArrayList<float[]> ops = new ArrayList<float[]>();

	@Override
	public void reset() {
		super.reset();
		ops.clear();
	}

	@Override
	public void moveTo(float x, float y) {
		super.moveTo(x, y);
		ops.add(new float[] { MOVE, x, y });
	}

	@Override
	public void lineTo(float x, float y) {
		super.lineTo(x, y);
		ops.add(new float[] { LINE, x, y });
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Path is not Serializable, so its no-arg constructor has already run and the path is
		// empty. Only ops was read.
		in.defaultReadObject();
		// Replays through super so ops is not appended to while it is being iterated.
		for (float[] op : ops) {
			if (op[0] == MOVE)
				super.moveTo(op[1], op[2]);
			else
				super.lineTo(op[1], op[2]);
		}
	}
}
