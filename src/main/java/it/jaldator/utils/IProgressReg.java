/*
 * Records a child's progress as a value with a level string, either under an exercise category or
 * with a time amount; each register method comes with and without an explicit child name.
 */
package it.jaldator.utils;

public interface IProgressReg {
	public static enum Category {
		LETTER, NUMBER, SHAPE, PUZZLE, DIFFERENCES
	}
	
	public String getChildName();
	
	public String getChildId();
	
	public void register(Category category, float value, String level);
	
	public void register(String childName, Category category, float value, String level);
	
	public void registerTime(int time, float value, String level);
	
	public void registerTime(String childName, int time, float value, String level);
}
