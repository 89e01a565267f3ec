package org.dravinor.plus.models;

public class GetpaymentsModel {
}
