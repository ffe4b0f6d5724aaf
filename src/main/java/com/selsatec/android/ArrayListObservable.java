package com.selsatec.android;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * An {@link ArrayList} whose changes are told to its {@link Observer}s. Every notification
 * carries an {@link UpdateDataToObserver}: an added element comes with {@link UpdateTypeToObserver#add},
 * every other change with {@link UpdateTypeToObserver#unknow} and no element.
 */
public class ArrayListObservable<T> extends Observable
{
	private ArrayList<T> dataList = new ArrayList<T>();

	public ArrayList<T> getDataList()
	{
		return dataList;
	}

	public T get(int index)
	{
		return dataList.get(index);
	}

	public void add(T element)
	{
		add(dataList.size(), element, true);
	}

	public void add(int index, T element)
	{
		add(index, element, true);
	}

	public void add(int index, T element, boolean notify)
	{
		dataList.add(index, element);
		if(notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, element));
	}

	public T remove(int index, boolean notify)
	{
		T removed = dataList.remove(index);
		if(notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
		return removed;
	}

	/**
	 * Replaces the whole list.
	 */
	public void putDataList(ArrayList<T> newList, boolean notify)
	{
		dataList.clear();
		if(newList != null)
			dataList.addAll(newList);
		if(notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
	}

	public void clear()
	{
		dataList.clear();
		notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
	}

	public void removeObserver(Observer o)
	{
		deleteObserver(o);
	}

	/**
	 * Tells every observer, whether or not {@link #setChanged()} was called before.
	 */
	@Override
	public void notifyObservers(Object data)
	{
		setChanged();
		super.notifyObservers(data);
	}

	public enum UpdateTypeToObserver
	{
		add, unknow
	}

	public static class UpdateDataToObserver<T>
	{
		private UpdateTypeToObserver updateType;
		private T extraData;

		public UpdateDataToObserver(UpdateTypeToObserver updateType, T extraData)
		{
			this.updateType = updateType;
			this.extraData = extraData;
		}

		public UpdateTypeToObserver getUpdateType()
		{
			return updateType;
		}

		public T getExtraData()
		{
			return extraData;
		}
	}
}
