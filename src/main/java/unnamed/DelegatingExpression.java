/*
 * Forwards index, count, value and raw value queries to a host; the no-argument constructor leaves
 * the host null, so these calls then throw a NullPointerException.
 */
package unnamed;

class DelegatingExpression implements Expression2 {
	protected ExpressionHost<?> delegate;

	DelegatingExpression(){
		super();
	}

	DelegatingExpression(ExpressionHost<?> delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public int getIndex() {
		return delegate.getIndex();
	}

	@Override
	public ExprValue getValue() {
		return delegate.getValue();
	}

	@Override
	public int getCount() {
		return delegate.getCount();
		}

	@Override
	public ExprValue getRawValue() {
		return delegate.getRawValue();
	}
}
