package com.us.tryy.not.to.laugh.sprites;

/**
 * 
 * @resumen A question: its Parse objectId, its reports, its bad grammar reports, its priority and
 * the votes of its two options.
 */
public class preguntas {

	private String key;
	private int reported;
	private int badGrammar;
	private int priority;
	private int op1_votes;
	private int op2_votes;

	public String getKey() {
		return key;
	}

	public int getReported() {
		return reported;
	}

	public int getBadGrammar() {
		return badGrammar;
	}

	public int getPriority() {
		return priority;
	}

	public void incrementOp1_votes() {
		op1_votes++;
	}

	public void incrementOp2_votes() {
		op2_votes++;
	}
}
