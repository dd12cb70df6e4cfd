package unnamed;

class TimedValue {
	
	long timestamp;
	Value2 value;
}
