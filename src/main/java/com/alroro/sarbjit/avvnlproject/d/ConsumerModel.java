package com.alroro.sarbjit.avvnlproject.d;

/** The registration screen's consumer model; AccountDetails reads it as the model package's one. */
public class ConsumerModel extends com.alroro.sarbjit.avvnlproject.model.ConsumerModel {
}
